/*
 * Groups the enums that describe an HTTP task: its kind, its method and its priority.
 */
package com.brabevel.core.api;

public class ApiTypes {

    public enum HttpTaskType {
        DATA_TASK,
        DOWNLOAD_TASK,
        TILE_ARCHIVE_TASK
    }

    /**
     * Lower numbers rank first when NetworkPackage compares packages, so HIGHEST (3) comes before
     * LOW (10).
     */
    public enum HttpPriority {
        HIGHEST_PRIORITY(3),
        HIGH_PRIORITY(6),
        NORMAL_PRIORITY(9),
        LOW_PRIORITY(10);

        private final int value;

        HttpPriority(int value) {
            this.value = value;
        }

        public int getVal() {
            return value;
        }
    }

    public enum HttpMethodType {
        HTTP_GET,
        HTTP_POST
    }
}
