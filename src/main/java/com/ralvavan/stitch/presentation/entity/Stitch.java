package com.ralvavan.stitch.presentation.entity;

/**
 * A store page made of widgets.
 */
public class Stitch {
}
