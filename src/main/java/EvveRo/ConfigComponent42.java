package EvveRo;

public interface ConfigComponent42 extends ConfigComponent {}
