/*
 * Holds a revision number and a byte payload, and decodes length-prefixed values of several
 * numbered types from a DataBuffer. read returns null when the buffer holds too little for a full
 * header and payload. It restores the position first, so it can be called again once more bytes
 * arrive.
 */
package JaldeVia;

class TypedValue {
    
    protected long revision = 0L;
    
    protected byte[] payload = Constants.EMPTY_BYTES;
    
    public long getRevision() {
        return revision;
    }
    
    public void write(DataBuffer out) {
        // The beforeWrite hook runs before the revision and payload are written.
        beforeWrite();
        out.writeLong(revision);
        out.writeBytes(payload);
    }
    
    public void setPayload(byte[] payload) {
        this.payload = ArrayUtil.copy(payload);
        
        // afterRead runs only when the payload is non-empty.
        if(this.payload.length > 0) {
            afterRead();
        }
    }
    
    protected void beforeWrite() {
        // NOOP
    }
    
    protected void afterRead() {
        // NOOP
    }
    
    protected void setPayloadRaw(byte[] payload) {
        if(payload == null) {
            this.payload = Constants.EMPTY_BYTES;
        }
        this.payload = ArrayUtil.copy(payload);
    }
    
    public static TypedValue read(DataBuffer in) {
        // Fewer than two bytes cannot hold both header varints.
        if(in.size() < 2) {
            return null;
        }
        
        int type = -1;
        int length = -1;
        TypedValue value = null;
        int pos = in.position();
        
        try {
            type = (int)in.readVarLong();
            length = (int)in.readVarLong();
        } catch (Exception e) {
            in.setPosition(pos);
            return null;
        }
        
        // For example, a header announcing length 10 with only 6 bytes left returns null and
        // rewinds to the start of the header.
        if (in.available() < length) {
            in.setPosition(pos);
            return null;
        }
        
        switch(type) {
        case 0:
            value = new Type0Value();
            break;
        case 1:
            value = new Type1Value();
            break;
        case 3:
            value = new Type3Value();
            break;
        case 4:
            value = new Type4Value();
            break;
        case 5:
            value = new Type5Value();
            break;
        case 7:
            value = new Type7Value();
            break;
        case 13:
            value = new Type13Value();
            break;
        default:
            // Skip values of unsupported types and read the next one.
            if(length > 0) {
                in.readBytes(length);
            }
            // Bytes of the skipped value are removed before the recursive call reads the next
            // value.
            in.remove(0, in.position());
            in.reset();
            return read(in);
        }
        
        value.setPayload(in.readBytes(length));
        
        // The consumed header and payload are dropped from the buffer before the value is
        // returned.
        in.remove(0, in.position());
        
        in.reset();
        return value;
    }
}
