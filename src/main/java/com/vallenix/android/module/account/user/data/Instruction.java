package com.vallenix.android.module.account.user.data;

/**
 * Tips for the account fields that the server supplies.
 */
public class Instruction {

    /** Shown under the avatar on the account page. */
    public String avatarInstruction;
}
