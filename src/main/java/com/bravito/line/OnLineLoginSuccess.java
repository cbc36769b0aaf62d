package com.bravito.line;

/**
 * Receives the LINE login outcome. Neither method is called if reading a successful result throws.
 */
public interface OnLineLoginSuccess {
    /**
     * 第三方登录错误
     */
    void loginFailure(String errorLog);

    /**
     * 第三方登录成功
     *
     * @param authId          OpenId
     * @param userName        用户名
     * @param userAccessToken 用户登录String
     * @param iconUrl         头像地址
     */
    void loginSuccess(String authId, String userName, String userAccessToken, String iconUrl);
}
