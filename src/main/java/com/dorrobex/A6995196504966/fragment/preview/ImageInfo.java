package com.dorrobex.A6995196504966.fragment.preview;

/**
 * One image of the full-screen preview: its URL and its index in the gallery.
 */
public class ImageInfo {

    /**
     * The pager loads this URL for each page and pages by list position.
     */
    public String bigImageUrl;
    public int imageIndex;
}
