/*
 * Callback a field view model uses to ask its host to open a picker for that field.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

interface PickerHandler {

    void openPicker(SuperSignUpFieldViewModelBase model);
}
