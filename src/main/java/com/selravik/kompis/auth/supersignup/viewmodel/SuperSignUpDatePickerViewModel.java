/*
 * Backs a date field. The entity data string is used as the SimpleDateFormat pattern when it is
 * not empty, otherwise dd-MM-yyyy. Setting a calendar stores it and formats its time into the
 * inherited display value. The display string, not the calendar, is what validation checks and
 * what gets posted.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import androidx.annotation.NonNull;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class SuperSignUpDatePickerViewModel extends SuperSignUpPickerViewModelBase {

    private final static String DEFAULT_DATE_FORMAT = "dd-MM-yyyy";

    private SimpleDateFormat mDateFormat;

    private Calendar mCalendar;

    SuperSignUpDatePickerViewModel(@NonNull SuperSignUpEntity superSignUpEntity, PickerHandler handler) {
        super(superSignUpEntity, handler);
        final String format = superSignUpEntity.getData();
        setDateFormat(StringUtil.isEmpty(format) ? DEFAULT_DATE_FORMAT : format);
    }

    public void setDateFormat(String dateFormat) {
        try {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, and the default pattern is used instead.
            mDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        } catch (IllegalArgumentException e) {
            mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        }
    }

    public void setCalendar(Calendar newSelection) {
        this.mCalendar = newSelection;
        // newSelection must not be null, since getTime is called on it; the pattern in effect now
        // is used, and a later setDateFormat does not reformat the stored text.
        this.mDisplayValue = mDateFormat.format(newSelection.getTime());
        notifyPropertyChanged(BR.displayValue);
    }

    public Calendar getCalendar() {
        // The fallback calendar is built on every call, even when mCalendar is set, and it is
        // never stored in mCalendar.
        return JavaUtil.safeValue(mCalendar, Calendar.getInstance(Locale.getDefault()));
    }

}
