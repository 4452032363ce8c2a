/*
 * Holds one image's binary data as a ByteBuffer along with an image id and a separately stored
 * length, exposed through plain getters and setters with no checks.
 */
package com.melderex.voxel.converter.jgltf;

import java.nio.ByteBuffer;

/** \class ImageBuffer
 *	\brief ImageBuffer contains a binary image data.
 */
public class ImageBuffer {
    /**
     * -1 marks an unset id or length, and nothing ties the stored length to the buffer's own
     * capacity or limit.
     */
    int imageId = -1;
    int byteBufferLength = -1;
    ByteBuffer byteBuffer = null;

//----------------------------------------------------------------------------------------------------------------------
// Set, Get functions
//----------------------------------------------------------------------------------------------------------------------
    public int getImageId() {
        return imageId;
    }

    public int getByteBufferLength() {
        return byteBufferLength;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setByteBufferLength(int byteBufferLength) {
        this.byteBufferLength = byteBufferLength;
    }

    public void setByteBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }
}
