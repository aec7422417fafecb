/*
 * An empty class with no fields or methods; SharpPayRespons holds one.
 */
package com.talbezo.karaoke.business.pay.impls;

public class ThirdPartyProductInfo {
}
