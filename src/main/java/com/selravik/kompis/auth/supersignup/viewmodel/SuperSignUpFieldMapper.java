/*
 * Static factory that turns a sign-up entity into the row view model matching its UI type.
 * Checkbox and check-all rows receive the adapter handler, picker rows receive the picker handler,
 * and text and captcha rows receive neither. Unknown types are logged and produce null, so callers
 * must allow for a missing row.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;

import timber.log.Timber;

final class SuperSignUpFieldMapper {
    private SuperSignUpFieldMapper() {
        // to prevent instantiation
    }

    @Nullable
    static SuperSignUpFieldViewModelBase mapToViewModel(
            @NonNull SuperSignUpEntity superSignUpEntity,
            SuperSignUpViewModel.SignUpAdapterHandler handler,
            PickerHandler pickerHandler) {

        // Declared final without an initialiser, so the compiler checks that every case, including
        // default, assigns it exactly once.
        final SuperSignUpFieldViewModelBase viewModel;
        switch (superSignUpEntity.getUiType()) {
            case SuperSignUpEntity.TEXT:
                viewModel = new SuperSignUpTextFieldViewModel(superSignUpEntity);
                break;
            case SuperSignUpEntity.CHECKBOX:
                viewModel = new SuperSignUpCheckBoxViewModel(superSignUpEntity, handler);
                break;
            case SuperSignUpEntity.DATE_PICKER:
                viewModel = new SuperSignUpDatePickerViewModel(superSignUpEntity, pickerHandler);
                break;
            case SuperSignUpEntity.DATA_PICKER:
                viewModel = new SuperSignUpDataPickerViewModel(superSignUpEntity, pickerHandler);
                break;
            case SuperSignUpEntity.CHECKBOX_ALL:
                // Check-all shares the same adapter handler as plain checkboxes.
                viewModel = new SuperSignUpCheckAll(superSignUpEntity, handler);
                break;
            case SuperSignUpEntity.CAPTCHA:
                viewModel = new SuperSignUpCaptchaViewModel(superSignUpEntity);
                break;
            default:
                Timber.e("This Ui type is not supported.");
                // In SuperSignUpViewModel this null goes through Maybe.fromCallable, which
                // completes empty on null, so the unsupported field is dropped from the list.
                viewModel = null;
        }

        return viewModel;
    }
}
