package de.fentalia.vetmed.xbook.implementation.xbook.network;

import de.fentalia.vetmed.xbook.api.network.Serialisable;

/**
 * Answer of an account, group or rights operation, carrying the {@link Result} of the operation.
 */
public class Message implements Serialisable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; toString then prints "Message[null]".
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Message[" + result + "]";
    }
}
