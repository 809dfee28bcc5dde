/*
 * Supplies a directory on demand; UploadFile asks for it once, when it is constructed.
 */
package com.elsavia.tagent;

import java.io.File;

/**
 * Handed in by the agent's caller: where the event file lives.
 */
public interface TagentProvider {
    File getDirectory();
}
