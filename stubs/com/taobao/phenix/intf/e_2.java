// Stand-in for Phenix's creator under its short name (com.taobao.phenix.intf.e_2): the object
// Phenix.load returns; all its work is in PhenixCreator.
package com.taobao.phenix.intf;

public class e_2 extends PhenixCreator {
    e_2(Phenix phenix, String url) {
        super(phenix, url);
    }
}
