package EvveRo;

public interface ConfigComponent96 extends ConfigComponent {}
