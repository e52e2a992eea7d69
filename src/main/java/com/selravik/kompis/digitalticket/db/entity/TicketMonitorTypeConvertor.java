/*
 * Converts QueueState to and from its constant name for Room columns, passing null through
 * unchanged.
 */
package com.selravik.kompis.digitalticket.db.entity;

import android.arch.persistence.room.TypeConverter;
import androidx.annotation.Nullable;

public class TicketMonitorTypeConvertor {

    @TypeConverter
    @Nullable
    public static TicketMonitorEntity.QueueState toQueueState(@Nullable final String val) {
        // valueOf throws IllegalArgumentException for text that names no constant.
        return val == null ? null : TicketMonitorEntity.QueueState.valueOf(val);
    }

    @TypeConverter
    @Nullable
    public static String toDbString(@Nullable final TicketMonitorEntity.QueueState status) {
        return status == null ? null : status.toString();
    }

    private TicketMonitorTypeConvertor(){}
}
