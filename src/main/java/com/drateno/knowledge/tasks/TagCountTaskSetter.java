/*
 * Assigns a TagManager to TagCountTask's package-visible tagService field directly.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.TagManager;

public final class TagCountTaskSetter {
    public static void setTagService(TagCountTask target, TagManager value) {
        target.tagService = value;
    }
}
