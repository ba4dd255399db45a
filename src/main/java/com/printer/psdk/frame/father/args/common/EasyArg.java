/*
 * Base for arguments that build their clause list around a single clause produced by the subclass.
 * `clauses()` yields the prepended clauses first, then the own clause with an optional newline
 * clause, then the appended clauses. `append` and `prepend` copy the other argument's clauses at
 * call time, so later changes to that argument are not reflected here.
 */
package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.print.CommandClause;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyArg<T> implements Arg<T> {

    private final List<CommandClause> prependClause;
    private final List<CommandClause> appendClause;

    public EasyArg() {
        prependClause = new ArrayList<>();
        appendClause = new ArrayList<>();
    }

    @Override
    public List<CommandClause> clauses() {
        final CommandClause clause = clause();

        final List<CommandClause> clauses = new ArrayList<>(prependClause.size() + appendClause.size() + 1);

        clauses.addAll(prependClause);

        // ignore clause
        if (clause.type() != CommandClause.Type.NONE) {
            clauses.add(clause);
            if (newline()) {
                clauses.add(CommandClause.newline());
            }
        }

        clauses.addAll(appendClause);

        return clauses;
    }

    @Override
    public void clear() {
        prependClause.clear();
        appendClause.clear();
    }

    @Override
    public EasyArg<T> append(final Arg<T> arg) {
        this.appendClause.addAll(arg.clauses());
        return this;
    }

    @Override
    public EasyArg<T> prepend(final Arg<T> arg) {
        this.prependClause.addAll(arg.clauses());
        return this;
    }

    @Override
    public boolean newline() {
        return true;
    }
}
