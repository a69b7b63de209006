// Stand-in for the Baidu store check SDK (com.baidu.soleagencysdk): told when the check is done.
package com.baidu.soleagencysdk.api;

public interface CheckCompletion {
    void checkDidComplete();
}
