package com.selravik.kompis.auth.supersignup.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.selravik.kompis.auth.user.UserRepository;
import com.selravik.kompis.auth.user.db.UserDatabase;
import com.selravik.kompis.base.user.model.User;

public class SuperSignUpWelcomeViewModel extends BaseObservable {

    /**
     * The user is read once at creation; if no user is loaded yet, the repository is read again when the first name is asked for.
     */
    private final User mUser = UserRepository.getInstance(UserDatabase.getInstance()).getUser().getValue();

    public SuperSignUpWelcomeViewModel() {
        //no-op
    }

    @Bindable
    public String getUserFirstName() {
        User user = mUser != null ? mUser : UserRepository.getInstance(UserDatabase.getInstance()).getUser().getValue();
        return user != null ? user.getFirstName() : null;
    }
}
