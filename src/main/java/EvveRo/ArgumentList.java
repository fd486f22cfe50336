package EvveRo;

import java.util.ArrayList;

/** The arguments of a function expression. */
public class ArgumentList<T> extends ArrayList<T> {
}
