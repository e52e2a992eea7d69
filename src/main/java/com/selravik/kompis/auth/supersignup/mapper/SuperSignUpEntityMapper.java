/*
 * Copies each value of one Gson-parsed remote field, unchanged, into a new immutable entity. The
 * values follow the entity constructor's own argument order, in which the UI type comes before the
 * account type.
 */
package com.selravik.kompis.auth.supersignup.mapper;

import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.auth.supersignup.remote.SignUpRemote;

public class SuperSignUpEntityMapper {

    private SuperSignUpEntityMapper() {
    }

    public static SuperSignUpEntity mapRemoteToLocal(SignUpRemote.SignUpRemoteModel remote) {

        return new SuperSignUpEntity(
                remote.getKey(),
                remote.getHint(),
                remote.isMandatory(),
                remote.getErrorText(),
                remote.isRequiresReenter(),
                remote.getInputType(),
                remote.getUiType(),
                remote.getAccountType(),
                remote.getData());
    }
}
