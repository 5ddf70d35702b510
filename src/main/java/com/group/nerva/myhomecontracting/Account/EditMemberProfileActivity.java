package com.group.nerva.myhomecontracting.Account;

/**
 * Member profile editing, started by MemberAccountActivity with the extras EditProfileActivity
 * reads ("logged", "accountId", "accountUserName"): it is EditProfileActivity under this name.
 */
public class EditMemberProfileActivity extends EditProfileActivity {
}
