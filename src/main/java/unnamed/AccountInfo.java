/*
 * Mutable holder for one saved account's name, profile id and access token. The constructor leaves
 * checked false.
 */
package unnamed;

/**
 * 本地保存的账号
 */
public final class AccountInfo {

    public String name;
    public String profileId;
    public String accessToken;
    /** 当前使用的账号 */
    public boolean checked;

    public AccountInfo(String name, String profileId, String accessToken) {
        this.name = name;
        this.profileId = profileId;
        this.accessToken = accessToken;
    }
}
