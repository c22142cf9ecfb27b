// Stand-in for com.alex.livertmppushsdk's RtmpSession (served nowhere): the project only declares a field of it.
package com.alex.livertmppushsdk;

public class RtmpSession {
}
