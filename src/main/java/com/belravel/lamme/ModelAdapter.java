package com.belravel.lamme;

/** The type of MyStoriesActivity's adapter field; nothing creates it. */
public class ModelAdapter {
}
