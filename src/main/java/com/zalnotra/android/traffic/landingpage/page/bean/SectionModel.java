/*
 * Base section data: an event id, a position that defaults to 0, and an empty init hook that
 * subclasses override and chain through super.init().
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

import java.io.Serializable;

public class SectionModel implements Serializable {
    public String nlp_eventId;
    public int sectionPosition = 0;

    public void init(){
        
    }
}
