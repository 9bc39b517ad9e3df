/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package com.drateno.knowledge.core.events;

public class Events {
}
