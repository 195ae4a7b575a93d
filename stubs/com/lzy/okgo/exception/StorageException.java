// Stand-in for OkGo 3.x StorageException: a download could not be written to storage.
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
