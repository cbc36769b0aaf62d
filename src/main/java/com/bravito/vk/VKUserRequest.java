package com.bravito.vk;

import com.vk.api.sdk.VKRequest;

import org.json.JSONObject;

/**
 * VK's users.get for one user, with the photo field that VKUser reads.
 */
public class VKUserRequest extends VKRequest<JSONObject> {
    public VKUserRequest(int userId) {
        super("users.get");
        addParam("user_ids", userId);
        addParam("fields", "photo_200");
    }
}
