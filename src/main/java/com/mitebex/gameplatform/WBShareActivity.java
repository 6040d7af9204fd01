/*
 * Inherits all behaviour from the Umeng share callback activity and adds nothing.
 */
package com.mitebex.gameplatform;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
