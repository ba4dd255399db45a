/*
 * Argument that passes caller-supplied content to the printer as either text in a charset or raw
 * bytes. The builder fixes the mode on the first command call and rejects any switch to the other
 * mode. The newline flag starts from a default constant, and it decides whether EasyArg adds a
 * newline clause after the content.
 */
package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.types.PsdkConst;

import java.nio.charset.Charset;

public class Raw extends EasyArg<byte[]> {

    private final String string;
    private final Charset charset;
    private final byte[] binary;
    private final boolean newline;

    private final Mode mode;

    /**
     * The fields of the unused mode stay null; for example, a binary Raw has no string and no
     * charset.
     */
    private Raw(Builder builder) {
        this.string = builder.string;
        this.charset = builder.charset;
        this.binary = builder.binary;
        this.newline = builder.newline;
        this.mode = builder.mode;
    }

    public byte[] getBinary() {
        return this.binary;
    }

    public Charset getCharset() {
        return this.charset;
    }

    public Mode getMode() {
        return this.mode;
    }

    public String getString() {
        return this.string;
    }

    public boolean isNewline() {
        return this.newline;
    }

    @Override
    public boolean newline() {
        return this.newline;
    }

    /**
     * Only the clause for the chosen mode is built, from that mode's fields.
     */
    @Override
    public CommandClause clause() {
        CommandClause clause;
        switch (mode) {
            case TEXT:
                clause = CommandClause.text(this.string, this.charset);
                break;
            case BINARY:
                clause = CommandClause.binary(this.binary);
                break;
            default:
                clause = CommandClause.none();
                break;
        }
        return clause;
    }

    @Override
    public byte[] header() {
        return PsdkConst.EMPTY_BYTES;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static enum Mode {
        BINARY, TEXT
    }

    public static class Builder {
        private String string;
        private Charset charset;
        private byte[] binary;
        /**
         * Starts at the default constant until newline() or newline(boolean) overrides it.
         */
        private boolean newline = PsdkConst.DEF_ENABLED_NEWLINE;
        private Mode mode;

        /**
         * The first command call sets the mode. Later calls in the same mode are allowed and
         * overwrite the content, for example two command(String) calls keep only the second
         * string. Calling command("A") and then command(bytes) throws IllegalArgumentException.
         */
        private void mode(Mode mode) {
            if (this.mode == null) {
                this.mode = mode;
            } else {
                if (this.mode != mode) {
                    throw new IllegalArgumentException("Raw command only support one mode. text or binary, can not change");
                }
            }
        }

        public Raw build() {
            return new Raw(this);
        }

        /**
         * Directly command content for printer, encoded with the default charset.
         *
         * @param command
         * @return
         */
        public Builder command(String command) {
            return command(command, PsdkConst.DEF_CHARSET);
        }

        public Builder newline() {
            return newline(true);
        }

        public Builder command(String command, Charset charset) {
            // The mode is checked before any field changes, so a rejected call leaves the builder
            // as it was.
            this.mode(Mode.TEXT);

            this.string = command;
            this.charset = charset;
            return this;
        }

        public Builder newline(boolean newline) {
            this.newline = newline;
            return this;
        }

        public Builder command(byte[] command) {
            this.mode(Mode.BINARY);

            // The array reference is stored as given, without copying.
            this.binary = command;
            return this;
        }
    }
}
