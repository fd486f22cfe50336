package EvveRo;

public interface ConfigComponent89 extends ConfigComponent {}
