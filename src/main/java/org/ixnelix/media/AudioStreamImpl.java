/*
 * Holds one audio stream's id, group, native type, rate and language code exactly as given at
 * construction. It exposes them read-only through the AudioStream getters and translates the
 * native type into a stream type value when asked.
 */
package org.ixnelix.media;

class AudioStreamImpl implements AudioStream {

    protected String languageCode;
    protected int id;
    protected int group;
    protected int type;
    protected float rate;

    AudioStreamImpl(int id, int grp, int type, float rate, String langCode) {
        this.id = id;
        this.group = grp;
        this.type = type;
        this.rate = rate;
        this.languageCode = langCode;
        // Each construction prints the rate to standard output.
        System.out.println(">>>>>>AudioStreamImpl Audio rate = "+ rate);
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public float getRate() {
        return rate;
    }

    public int getStreamId() {
        return id;
    }

    public int getStreamGroup() {
        return group;
    }

    public int getStreamType() {
        // maps the native audio type to the stream type value
        switch (type) {
        case 1:
            return 3;
        case 2:
            return 4;
        case 5:
            return 10;
        case 6:
            return 12;
        case 7:
        	return 1;
        case 8:
        	return 14;
        case 9:
        	return 2;
        case 10:
            return 7;
        case 13:
            return 15;
       case 14:
       	 return 16;
       case 17:
       	 return 17;
       case 18:
       	 return 6;
       case 21:
        	 return 18;
        }
        // Native types with no case, such as 3, 4 or 11, fall through to 0. For example, type 9
        // yields 2 and type 21 yields 18.
        return 0;
    }
}
