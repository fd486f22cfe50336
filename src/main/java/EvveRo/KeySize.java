package EvveRo;

record KeySize(int min, int max, int step) {
}
