// Stand-in for the UT analytics SDK's IUTRequestAuthentication: the app key that would sign
// requests (nothing is sent here).
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {

    String getAppkey();
}
