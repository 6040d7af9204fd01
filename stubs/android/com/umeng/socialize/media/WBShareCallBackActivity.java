// Stands in for Umeng social's Weibo share callback screen (com.umeng.socialize.media.WBShareCallBackActivity).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
