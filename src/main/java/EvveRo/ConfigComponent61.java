package EvveRo;

public interface ConfigComponent61 extends ConfigComponent {}
