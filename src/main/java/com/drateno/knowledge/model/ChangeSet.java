/*
 * Read-only holder for a long lmDate and a list of ChangeEntry items, each carrying three ints:
 * enId, enType and order. Neither class declares setters or constructors.
 */
package com.drateno.knowledge.model;

import java.util.List;

public class ChangeSet {
    private long lmDate;
    private List<ChangeEntry> result;

    public long getLmDate() {
        return lmDate;
    }

    public class ChangeEntry {
        private int enId;
        private int enType;
        private int order;

        public int getEnId() {
            return enId;
        }

        public int getEnType() {
            return enType;
        }

        public int getOrder() {
            return order;
        }
    }

    public List<ChangeEntry> getResult() {
        return result;
    }

}
