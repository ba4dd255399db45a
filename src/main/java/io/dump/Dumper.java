/*
 * Declares a hook that writes a named dump to a PrintWriter, plus one static slot for a registered
 * Dumper. Companion and DumperHolder.INSTANCE are the same object; the slot starts null.
 */
package io.dump;

import java.io.PrintWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Dumper {
   @NotNull
   Dumper.DumperHolder Companion = Dumper.DumperHolder.INSTANCE;

   boolean maybeDump(@NotNull String name, @NotNull PrintWriter writer, @Nullable String[] args);

   public static final class DumperHolder {
      /**
       * Static, so all holder references share it; getInstance returns null until setInstance
       * stores a Dumper.
       */
      @Nullable
      public static Dumper instance;
      public static final Dumper.DumperHolder INSTANCE;

      @Nullable
      public final Dumper getInstance() {
         return instance;
      }

      public final void setInstance(@Nullable Dumper dumper) {
         instance = dumper;
      }

      static {
         INSTANCE = new Dumper.DumperHolder();
      }
   }
}
