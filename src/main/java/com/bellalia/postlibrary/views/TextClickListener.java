package com.bellalia.postlibrary.views;

/**
 * Click on a span of text (see MyClickText).
 */
public interface TextClickListener {
    void onClick();
}
