// Stand-in for the StartApp SDK, which is not rebuilt here: any ad.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
