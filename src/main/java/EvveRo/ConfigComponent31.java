package EvveRo;

public interface ConfigComponent31 extends ConfigComponent {}
