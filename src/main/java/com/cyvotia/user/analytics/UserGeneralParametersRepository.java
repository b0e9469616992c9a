/*
 * Supplies the signed-in user's identifiers as general analytics parameters, read from whichever
 * UserMeModel was last passed to setUserModel.
 */
package com.cyvotia.user.analytics;

import com.cyvotia.analytics.GeneralParametersRepository;
import com.cyvotia.user.model.UserMeModel;

import java.util.HashMap;
import java.util.Map;

public class UserGeneralParametersRepository implements GeneralParametersRepository{

    private UserMeModel mUser;

    @Override
    public Map<String, String> getGeneralParameters() {
        // Returns null, not an empty map, while no model or no user is set; sign_up_method is
        // added only when the account status and its credentials type are both present.
        if(mUser != null && mUser.getUser() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", mUser.getUser().getID());
            map.put("user_email", mUser.getUser().getEmail());
            map.put("copilot_sdk_version", "2.0.2");
            if (mUser.getAccountStatus() != null && mUser.getAccountStatus().getCredentialsType() != null){
                map.put("sign_up_method", mUser.getAccountStatus().getCredentialsType().name());
            }
            return map;
        }else{
            return null;
        }
    }

    public void setUserModel(UserMeModel user) {
        mUser = user;
    }
}
