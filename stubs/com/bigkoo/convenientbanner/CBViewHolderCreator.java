// Working replacement of ConvenientBanner (com.bigkoo): makes one page holder for each banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
