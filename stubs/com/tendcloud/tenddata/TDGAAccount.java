// Stand-in for TalkingData's account type, an analytics service that is not rebuilt here.
package com.tendcloud.tenddata;

public class TDGAAccount {
}
