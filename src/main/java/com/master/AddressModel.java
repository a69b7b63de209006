/*
 * Response wrapper: an address result with status code, message and server time.
 */
package com.master;

import java.io.Serializable;

public class AddressModel implements Serializable {
    public AddressDtailsEntity Result;
    public int Status;
    public String Msg;
    public String ServerTime;
}
