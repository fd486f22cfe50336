package EvveRo;

import java.util.ArrayList;

/** Stand-in: a list of int indices, ArrayList does the work. */
class IntList extends ArrayList<Integer> {
}
