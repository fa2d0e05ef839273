/*
 * Maps the seven category ids 9135 to 9141 to the name strings sent in video feed requests and
 * returns null for any other id.
 */
package com.oblaza.android.feed;

/**
 * Looks up the category name sent in video feed requests from its integer id.
 */
public final class CategoryNames {

    public static String getCategoryName(int categoryId) {
        String category_name;

        switch (categoryId) {
            case 9135:
                category_name = "general";
                break;
            case 9136:
                category_name = "technology";
                break;
            case 9137:
                category_name = "politics";
                break;
            case 9138:
                category_name = "ecomomy";
                break;
            case 9139:
                category_name = "sports";
                break;
            case 9140:
                category_name = "International";
                break;
            case 9141:
                category_name = "art";
                break;
            default:
                // FeedRepository also sends a null name for category 0, so an unknown id builds
                // the same request body as the full feed.
                category_name = null;
        }

        return category_name;
    }
}
