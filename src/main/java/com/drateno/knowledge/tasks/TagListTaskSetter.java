/*
 * Assigns a TagManager to TagListTask's package-visible tagService field directly.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.TagManager;

public final class TagListTaskSetter {
    public static void setTagService(TagListTask target, TagManager value) {
        target.tagService = value;
    }
}
