package com.evtatix.inesdk.secure;

/**
 * Base64 encode/decode class
 * This class differs from Base64's implementation on Android.
 */
public final class Base64Codec {
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final char[] ENCODE_TABLE = new char[64];

    /**
     * Static initialize once.
     */
    static{
        for(int i = 0; i < DECODE_TABLE.length; i++){
            DECODE_TABLE[i] = -1;
        }
        for(int i = 'Z'; i >= 'A'; i--){
            DECODE_TABLE[i] = (byte)(i - 'A');
        }
        for(int i = 'z'; i >= 'a'; i--){
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        }
        for(int i = '9'; i >= '0'; i--){
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        int i = 0;
        for(i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char)('A' + i);
        for(i = 26; i <= 51; i++)
            ENCODE_TABLE[i] = (char)('a' + (i - 26));
        for(i = 52; i <= 61; i++)
            ENCODE_TABLE[i] = (char)('0' + (i - 52));
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Judge whether the character is "white space".
     * @param ch - one character
     * @return true if the character is white space
     */
    private static boolean isWhitespace(char ch){
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

    /**
     * Judge whether the character is "padding". "Padding" means it addends to the end of encoded string.
     * @param ch - one character
     * @return true if the character is padding
     */
    private static boolean isPadding(char ch){
        return (ch == '=');
    }

    /**
     * Judge whether the character is Base64 encoded character.
     * @param ch - one character
     * @return true if the character is base64 char
     */
    private static boolean isBase64Char(char ch){
        return ((ch < 128) && (DECODE_TABLE[ch] != -1));
    }

    /**
     * Delete all 'white space' character in the character array in sequence.
     * Process entails replacing the token in O(n) time and O(1) extra space.
     * @param array - characters to compact in place
     * @return length of character array after stripping white space
     */
    private static int stripWhitespace(char[] array){
        if(array == null) return 0;
        int j = 0;
        for(int i = 0, len = array.length; i < len; i++){
            if(!isWhitespace(array[i])){
                array[j++] = array[i];
            }
        }
        return j;
    }

    /**
     * Encode byte array as a string.
     * @param data -  bytes presentation of original characters.
     * @return base64 encoded String
     */
    public static String encode(byte[] data){
        return encode(data, ENCODE_TABLE);
    }

    /**
     * Encode the byte array into a string, the string is encoded by a specific encode table.
     * @param data - bytes presentation of original characters.
     * @param encodeTable - encode table, which is a character array of length 64.
     * @return base64 encoded String.
     */
    public static String encode(byte[] data, char[] encodeTable){
        if(data == null) return null;
        int dataLen = data.length * 8;
        if(dataLen == 0) return "";
        int leftByte = dataLen % 24;
        int encodeLen = dataLen / 24;

        // If original characters are not enough to merge to 24 bits, then we need to add 1 more 4-byte data.
        if(leftByte != 0) encodeLen++;
        // restore encoded character array
        char[] encodeString = new char[encodeLen *4];

        byte p1, p2, p3;                // Access character according to this order.
        byte c1, c2, c3, c4;            // Different groups of encoded characters.
        int index = 0;                  // Access of data array.
        int outIndex = 0;               // Access of encodeString array
        for(int i = 0; i < dataLen / 24; i++){
            // 3-Bytes original data as a group.
            p1 = data[index++];
            p2 = data[index++];
            p3 = data[index++];
            // 4 encoded characters in Base64 standard.
            // Negative bytes are shifted without sign extension.
            c1 = (byte)((p1 & ~0x7f) == 0 ? p1 >> 2 : p1 >> 2 ^ 0xc0);
            c2 = (byte)(p1 & (byte)3);
            c3 = (byte)((p2 & ~0x7f) == 0 ? p2 >> 4 : p2 >> 4 ^ 0xf0);
            c4 = (byte)(p2 & (byte)15);
            byte c5 = (byte)((p3 & ~0x7f) == 0 ? p3 >> 6 : p3 >> 6 ^ 0xfc);
            byte c6 = (byte)(p3 & (byte)63);
            c2 = (byte)(c2 << 4 | c3);
            c4 = (byte)(c4 << 2 | c5);
            encodeString[outIndex++] = encodeTable[c1];
            encodeString[outIndex++] = encodeTable[c2];
            encodeString[outIndex++] = encodeTable[c4];
            encodeString[outIndex++] = encodeTable[c6];
        }

        if(leftByte == 8) {
            // Only one byte remains: encode it into two characters and pad with two '='.
            p1 = data[index++];
            c1 = (byte)((p1 & ~0x7f) == 0 ? p1 >> 2 : p1 >> 2 ^ 0xc0);
            c2 = (byte)(p1 & (byte)3);
            c2 = (byte)(c2 << 4);
            encodeString[outIndex++] = encodeTable[c1];
            encodeString[outIndex++] = encodeTable[c2];
            encodeString[outIndex++] = '=';
            encodeString[outIndex++] = '=';
        }
        else if(leftByte == 16) {
            // Two bytes remain: encode them into three characters and pad with one '='.
            p1 = data[index++];
            p2 = data[index++];
            c1 = (byte)((p1 & ~0x7f) == 0 ? p1 >> 2 : p1 >> 2 ^ 0xc0);
            c2 = (byte)(p1 & (byte)3);
            c3 = (byte)((p2 & ~0x7f) == 0 ? p2 >> 4 : p2 >> 4 ^ 0xf0);
            c4 = (byte)(p2 & (byte)15);
            c3 = (byte)(c3 | c2 << 4);
            c4 = (byte)(c4 << 2);
            encodeString[outIndex++] = encodeTable[c1];
            encodeString[outIndex++] = encodeTable[c3];
            encodeString[outIndex++] = encodeTable[c4];
            encodeString[outIndex++] = '=';
        }
        return new String(encodeString);
    }

    /**
     * Decode to byte array.
     * @param string - encoded string using base64 algorithm.
     * @return - bytes presentation of decoded characters.
     */
    public static byte[] decode(String string){
        if(string == null) return null;

        // Strip the string of white space.
        char[] c = string.toCharArray();
        int len = stripWhitespace(c);
        if(len % 4 != 0){
            // length of base64 string(without white space) must be times of 4.
            return null;
        }
        int groupNum = len / 4;
        if(groupNum == 0){
            // The length of base64 string is 0.
            return new byte[0];
        }

        int index = 0;
        byte[] decodeString = new byte[groupNum * 3];
        int outIndex = 0;
        byte b1, b2, b3, b4;
        for(int i = 0; i < groupNum - 1; i++){
            char p1 = c[index++];
            if(!isBase64Char(p1)) return null;
            char p2 = c[index++];
            if(!isBase64Char(p2)) return null;
            char p3 = c[index++];
            if(!isBase64Char(p3)) return null;
            char p4 = c[index++];
            if(!isBase64Char(p4)) return null;
            b1 = DECODE_TABLE[p1];
            b2 = DECODE_TABLE[p2];
            b3 = DECODE_TABLE[p3];
            b4 = DECODE_TABLE[p4];

            // Restore four 6-bit values to three bytes.
            decodeString[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            decodeString[outIndex++] = (byte)((b2 & 15) << 4 | (b3 >> 2 & 15));
            decodeString[outIndex++] = (byte)(b3 << 6 | b4);
        }

        char lastP1 = c[index++];
        if(!isBase64Char(lastP1)) return null;
        char lastP2 = c[index++];
        if(!isBase64Char(lastP2)) return null;
        b1 = DECODE_TABLE[lastP1];
        b2 = DECODE_TABLE[lastP2];
        char lastP3 = c[index++];
        char lastP4 = c[index];
        if(isBase64Char(lastP3) && isBase64Char(lastP4)){
            b3 = DECODE_TABLE[lastP3];
            b4 = DECODE_TABLE[lastP4];
            decodeString[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            decodeString[outIndex++] = (byte)((b2 & 15) << 4 | (b3 >> 2 & 15));
            decodeString[outIndex]  = (byte)(b3 << 6 | b4);
            return decodeString;
        }
        else if(isPadding(lastP3) && isPadding(lastP4)){
            if((b2 & 15) != 0) return null;
            byte[] decodeString2 = new byte[3 * groupNum - 2];
            System.arraycopy(decodeString, 0, decodeString2, 0, 3 * (groupNum - 1));
            decodeString2[outIndex] = (byte)(b1 << 2 | b2 >> 4);
            return decodeString2;
        }
        else if(!isPadding(lastP3) && isPadding(lastP4)){
            b3 = DECODE_TABLE[lastP3];
            if((b3 & 3) != 0) return null;
            byte[] decodeString2 = new byte[3 * groupNum - 1];
            System.arraycopy(decodeString, 0, decodeString2, 0, 3 *(groupNum - 1));
            decodeString2[outIndex++] = (byte)(b1 << 2 | b2 >> 4);
            decodeString2[outIndex] = (byte)(b3 >> 2 & 15 | (b2 & 15) << 4);
            return decodeString2;
        }

        return null;
    }
}
