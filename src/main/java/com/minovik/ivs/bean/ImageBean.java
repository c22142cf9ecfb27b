/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.minovik.ivs.bean;

public class ImageBean {
}
