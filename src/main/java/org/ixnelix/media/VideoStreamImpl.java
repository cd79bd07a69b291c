/*
 * Holds one video stream's id, group, native type, source rate and source dimensions as given at
 * construction. It exposes them through the VideoStream getters and translates the native type
 * into a stream type value when asked.
 */
package org.ixnelix.media;

class VideoStreamImpl implements VideoStream{

    protected int id;
    protected int group;
    protected int type;
    protected int srcWidth;
    protected int srcHeight;
    protected float srcRate;

	VideoStreamImpl(int id, int grp, int type, float rate, int srcWidth, int srcHeight) {
		this.id = id;
        this.group = grp;
        this.type = type;
        this.srcRate = rate;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        // Each construction prints the video rate to standard output.
        System.out.println(">>>>>>AudioStreamImpl Video rate = "+ rate);
	}

	public int getSourceHeight() {
		return srcHeight;
	}

	public float getSourceRate() {
		return srcRate;
	}

	public int getSourceWidth() {
		return srcWidth;
	}

    public int getStreamId() {
        return id;
    }

    public int getStreamGroup() {
        return group;
    }

	public int getStreamType() {
        // maps the native video type to the stream type value
        switch(type){
        case 1 :
            return 1;
        case 2 :
            return 2;
        case 3:
        	return 3;
        case 4:
        	return 5;
        case 5:
            return 4;
        case 6:
            return 6;
        case 9:
            return 7;
        case 10:
            return 8;
        default:
        	// Unmapped types such as 7, 8 or 11 give 0. Types 4 and 5 swap, so 4 gives 5 and 5
        	// gives 4, while the other listed types up to 6 map to themselves.
        	return 0;
        }
	}
}
